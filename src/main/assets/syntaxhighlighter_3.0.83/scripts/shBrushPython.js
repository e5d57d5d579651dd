SyntaxHighlighter.brushes['py'] = 'python';
