SyntaxHighlighter.brushes['css'] = 'css';
