SyntaxHighlighter.brushes['java'] = 'java';
